// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no network; ads load at once.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * Takes only a message, whereas the SDK's AdError also takes an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
