// Stand-in for the AdPopcorn SSP SDK's error code (see AdPopcornSSP): only the member called.
package com.igaworks.ssp;

public class SSPErrorCode {
    private final String message;

    public SSPErrorCode(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
