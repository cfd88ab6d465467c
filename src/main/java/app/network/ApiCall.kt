package app.network

/**
 * What every Retrofit call returns: a Single that sends the request when subscribed.
 */
typealias ApiCall<T> = io.reactivex.Single<T>
