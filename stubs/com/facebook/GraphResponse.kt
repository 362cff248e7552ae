// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the answer to a Graph request, or its error.
package com.facebook

class GraphResponse(val request: GraphRequest, val error: FacebookRequestError?)
