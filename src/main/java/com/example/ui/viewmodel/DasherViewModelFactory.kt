/*
 * Creates the view model with its repository, which it could not get from a no-argument
 * constructor; requests for unrelated classes fail.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.repository.DasherRepository

class DasherViewModelFactory(private val repository: DasherRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check also passes when a supertype such as ViewModel is requested.
        if (modelClass.isAssignableFrom(DasherViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DasherViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
