package app.net

/** The HTTP answer of a shop call: Retrofit's Response, with body() and errorBody(). */
typealias ApiResponse<T> = retrofit2.Response<T>
