/*
 * Collects a feedback title and description, adds the app name, package, version, device maker and
 * model, and OS release, and posts them through the feedback service built by ClientVideoStatus.
 * The send button reads both fields at the moment of the click and calls sendFeedback. Its
 * asynchronous callback ends in showResult, which updates tvStatus and shows a toast.
 */
package talrito.cricketscore.cricketapp.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.feedback.ClientVideoStatus;
import talrito.cricketscore.cricketapp.feedback.ModelFeedback;
import talrito.cricketscore.cricketapp.feedback.ServiceVideoStatus;

/**
 * Feedback form: the user writes a title and a description; app and device details are added
 * here, and the result of the post is shown.
 */
public class ContactUsActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the send button can be pressed, so showResult can write to it from
     * the callback.
     */
    public TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        EditText etTitle = findViewById(R.id.et_title);
        EditText etDescription = findViewById(R.id.et_description);
        tvStatus = findViewById(R.id.tv_status);
        findViewById(R.id.btn_send).setOnClickListener(v ->
                sendFeedback(etTitle.getText().toString(), etDescription.getText().toString()));
    }

    private void sendFeedback(String title, String description) {
        // Stays empty when the package lookup throws, so the feedback is still sent with a blank
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ServiceVideoStatus service = ClientVideoStatus.getClientfeedback().create(ServiceVideoStatus.class);
        // Maker and model are joined by one space. On Android, Retrofit delivers the callback on
        // the main thread, so showResult may touch views.
        service.sendfeedback(getString(R.string.app_name), getPackageName(), title, description,
                Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE, version)
                .enqueue(new Callback<ModelFeedback>() {
                    @Override
                    public void onResponse(Call<ModelFeedback> call, Response<ModelFeedback> response) {
                        // Counts as sent only for a 2xx response whose parsed body exists and has
                        // status true. An error code or a missing body shows the failure text.
                        showResult(response.isSuccessful() && response.body() != null && response.body().isStatus());
                    }

                    @Override
                    public void onFailure(Call<ModelFeedback> call, Throwable t) {
                        // Reached on a network or parsing failure.
                        showResult(false);
                    }
                });
    }

    private void showResult(boolean sent) {
        int text = sent ? R.string.feedback_sent : R.string.feedback_not_sent;
        tvStatus.setText(text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
