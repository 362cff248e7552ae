/*
 * Names HTTP status codes as integer properties under Status, so callers compare response codes
 * with named values rather than bare numbers. They are plain vals, not const, so they are read at
 * run time and cannot be used where a compile-time constant is required, such as annotation
 * arguments.
 */
package com.melvatec.lipsi.helper.network

object HttpHelper {
    object Status {
        val STATUS_HTTP_200_OK = 200
        val STATUS_HTTP_202_ACCEPTED = 202
        val STATUS_HTTP_204_NO_CONTENT = 204
        val STATUS_HTTP_206_PARTIAL_CONTENT = 206
        val STATUS_HTTP_301_REDIRECT = 301
        val STATUS_HTTP_302_REDIRECT = 302
        val STATUS_HTTP_304_NOT_MODIFIED = 304
        val STATUS_HTTP_400_BAD_REQUEST = 400
        val STATUS_HTTP_401_UNAUTHORIZED = 401
        val STATUS_HTTP_403_FORBIDDEN = 403
        val STATUS_HTTP_404_NOT_FOUND = 404
        val STATUS_HTTP_405_METHOD_NOT_ALLOWED = 405
        val STATUS_HTTP_408_REQUEST_TIMEOUT = 408
        val STATUS_HTTP_409_CONFLICT = 409
        val STATUS_HTTP_410_GONE = 410
        val STATUS_HTTP_412_PRECONDITION_FAILED = 412
        val STATUS_HTTP_416_RANGE_NOT_SATISFIABLE = 416
        val STATUS_HTTP_418_I_AM_A_TEAPOT = 418
        val STATUS_HTTP_422_UNPROCESSABLE_ENTITY = 422
        val STATUS_HTTP_500_INTERNAL_SERVER_ERROR = 500
        val STATUS_HTTP_501_NOT_IMPLEMENTED = 501
        val STATUS_HTTP_502_BAD_GATEWAY = 502
        val STATUS_HTTP_503_SERVICE_UNAVAILABLE = 503
        val STATUS_HTTP_507_INSUFFICIENT_STORAGE = 507
        val STATUS_HTTP_526_INVALID_SSL_CERTIFICATE = 526
        /**
         * 600 lies outside the 100 to 599 range of standard HTTP codes, so only a server that
         * chooses to send it will produce it.
         */
        val STATUS_HTTP_600_GATEWAY_WAKING_UP = 600
    }
}
