package talrito.cricketscore.cricketapp.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MatchDetailsActivity extends AppCompatActivity {
}
