package gg.allabex.app.util.internal.validator;

/**
 * Steps of ValidatorHelper.validate, all on the main thread: onValidatorStart before the request,
 * then onSuccess with the server's verdict or onFailure with a message to show.
 */
public interface ValidatorCallback {

    void onValidatorStart();

    void onSuccess(String responseMessage, ValidatorResponse validatorResponse);

    void onFailure(String failureMessage);
}
