package talrito.cricketscore.cricketapp.feedback;

import com.google.gson.annotations.SerializedName;

/**
 * The feedback API's answer to a posted feedback.
 */
public class ModelFeedback {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
