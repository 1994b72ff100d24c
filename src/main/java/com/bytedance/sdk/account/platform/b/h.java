/*
 * Carries what a platform authorisation asks for: scopes, state, the caller's entry activity and
 * the platform type. The request is built with the nested builder, whose setters each return the
 * builder so calls chain, and whose a() creates the request from the values set so far.
 */
package com.bytedance.sdk.account.platform.b;

import java.util.HashSet;
import java.util.Set;

/** What a platform authorisation asks for. */
public class h {
    public final Set<String> scopes;
    public final String state;
    public final String callerEntry;
    public final int platformType;

    /**
     * The request holds the builder's own scopes set rather than a copy, so later changes to that
     * set show in the request.
     */
    h(a_2 builder) {
        scopes = builder.scopes;
        state = builder.state;
        callerEntry = builder.callerEntry;
        platformType = builder.platformType;
    }

    public static class a_2 {
        /**
         * Starts as an empty set, so a request built without calling a(Set) has empty, non-null
         * scopes; a(null) replaces it with null.
         */
        private Set<String> scopes = new HashSet<>();
        private String state;
        private String callerEntry;
        private int platformType;

        public a_2 a(Set<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public a_2 a(String state) {
            this.state = state;
            return this;
        }

        /** the activity that receives the platform's answer */
        public a_2 b(String callerEntry) {
            this.callerEntry = callerEntry;
            return this;
        }

        public a_2 a(int platformType) {
            this.platformType = platformType;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
