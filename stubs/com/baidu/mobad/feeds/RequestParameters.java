/* Stand-in for the Baidu ad SDK: the parameters of a native ad request. */
package com.baidu.mobad.feeds;

public final class RequestParameters {

    public final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static final class Builder {

        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
