/*
 * Collects subscriptions in one container that onCleared disposes together.
 */
package com.dormeria.ui.screens

import io.reactivex.disposables.CompositeDisposable

abstract class AutoDisposingViewModel {
    protected val disposables = CompositeDisposable()

    fun onCleared() = disposables.dispose()
}
