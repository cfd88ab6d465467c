/*
 * Loads the order list from OrderDataSource on an IO thread and publishes the orders, a loading
 * flag, an error flag and a message as LiveData for a screen to observe. The first loadOrders call
 * also subscribes to the member data publisher, so each emission from it triggers another load.
 * All subscriptions share one CompositeDisposable, which is released in onCleared. Each order is
 * wrapped in an OrderItemViewModel whose link callback raises the one-shot openLink event.
 */
package app.order.viewmodel

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.menu.holder.MenuItemViewHolderFactory
import app.order.datasource.OrderDataSource
import app.order.item.OrderItemViewModel
import app.util.SingleLiveEvent
import ir.solteren.followkade.App
import ir.solteren.followkade.history.entity.OrderItem
import ir.solteren.followkade.history.entity.OrderListResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class OrderListViewModel(application: Application) : AndroidViewModel(application) {

	private val orders = MutableLiveData<List<MenuItemViewHolderFactory>>()
	val ordersData: LiveData<List<MenuItemViewHolderFactory>> = orders

	private val openLinkEvent = SingleLiveEvent<String>()
	val openLink: LiveData<String> = openLinkEvent

	private val loadingData = MutableLiveData<Boolean>()
	val loading: LiveData<Boolean> = loadingData

	private val errorState = MutableLiveData<Boolean>()
	val error: LiveData<Boolean> = errorState

	private val errorMessageData = MutableLiveData<String>()
	val errorMessage: LiveData<String> = errorMessageData

	private val disposables = CompositeDisposable()

	private var loaded = false

	private val orderListDataSource = OrderDataSource()

	override fun onCleared() {
		disposables.dispose()
		super.onCleared()
	}

	fun loadOrders() {
		// Because loaded becomes true after the first call, reloads started by the publisher do
		// not add another subscription, which would otherwise multiply the number of loads.
		if (!loaded) {
			// Reload the orders whenever the member data changes
			App.instance.memberDataSource.getPublisher()
				.subscribe(::refreshOrders, ::ignoreError)
				.addTo(disposables)
		}

		loadingData.postValue(true)
		errorState.value = false
		errorMessageData.value = ""

		// The result is delivered on the main looper, so the handlers can set LiveData values
		// directly, and doFinally clears the loading flag after both success and error.
		orderListDataSource.getOrderList()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
			.doFinally { hideLoading() }
			.subscribe(::onOrderListLoaded, ::onOrderListError)
			.addTo(disposables)

		loaded = true
	}

	/**
	 * The publisher emits Unit, and this handler ignores the value.
	 */
	private fun refreshOrders(ignore: Unit) = loadOrders()

	private fun ignoreError(error: Throwable) {
	}

	private fun hideLoading() {
		loadingData.postValue(false)
	}

	private fun onOrderListLoaded(response: OrderListResponse) {
		// If the list is null or empty, orders keeps its previous value and only the fixed message
		// is set; either way the error flag is reset.
		response.orderList?.takeIf(List<OrderItem>::isNotEmpty)?.run {
			orders.value = map { item ->
				OrderItemViewModel(item, this@OrderListViewModel::openLink)
			}
		} ?: run {
			errorMessageData.value = "شما هنوز سفارشی ثبت نکرده‌اید."
		}
		errorState.value = false
	}

	private fun onOrderListError(error: Throwable) {
		Log.e("error", error.message ?: "")
		errorState.value = true
	}

	private fun openLink(link: String) {
		openLinkEvent.value = link
	}
}
