package com.welvetor.torrevia.http;

public abstract class HttpEngine{


    public enum HttpCode{
        STATUS_OK(1),
        ERROR_NO_CONNECT(2),
        ERROR_NO_REGISTER(3),
        ERROR_NET_ACCESS(4),
        ERROR_NET_TIMEOUT(5),
        USER_CANCELLED(6),
        SYSTEM_CANCELLED(7),
        ERROR_SERVICE_ACCESS(8),
        ERROR_NEED_RETRY_IP(9),
        ERROR_PARSE(10),
        ERROR_UNKNOWN(11);

        final int nativeInt;
        /**
         * Stored on the shared enum constant, so every holder of that constant sees the last value
         * set; -1 until set.
         */
        private int httpCode=-1;
        HttpCode(int nativeInt) {
            this.nativeInt=nativeInt;
        }

        /**
         * Overload, not Object.equals; compares nativeInt, and a null argument throws
         * NullPointerException.
         */
        protected boolean  equals(HttpCode code){
            return this.nativeInt==code.nativeInt;
        }

        public int getHttpCode() {
            return httpCode;
        }

        /**
         * Returns this so a constant can be tagged and passed on in one expression.
         */
        public HttpCode setHttpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }
    }

}
