package com.bytedance.sync;

import com.bytedance.sync.interfaces.ErrorHandler;

/**
 * This class is for reporting error in sync sdk.
 *
 */
public class ErrorReporter implements ErrorHandler {

    private static final LazyHolder<ErrorHandler> reporterFactory = new LazyHolder<ErrorHandler>() {
        @Override
        public ErrorHandler create(Object... args) {
            // Created once, on the first getInstance call. args are ignored.
            return new ErrorReporter();
        }
    };

    /**
     * Gets instance.
     *
     * @return the ErrorHandler
     */
    public static ErrorHandler getInstance() {
        return reporterFactory.getValue();
    }

    @Override
    public void reportError(Throwable e, String message) {
        // Errors are forwarded to RequestBuilder.logException with the message unchanged.
        RequestBuilder.logException(e, message);
    }
}
