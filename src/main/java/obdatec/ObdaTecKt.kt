package obdatec

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Hands ownership to the composite and returns the same disposable, so calls can chain.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable =
    with(compositeDisposable) {
        add(this@addTo)
        this@addTo
    }
