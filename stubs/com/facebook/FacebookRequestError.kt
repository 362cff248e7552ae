// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError: why a Graph request got no data.
package com.facebook

class FacebookRequestError(val errorCode: Int, val errorMessage: String)
