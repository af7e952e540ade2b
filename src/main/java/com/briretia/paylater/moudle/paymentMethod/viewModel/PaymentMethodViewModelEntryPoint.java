package com.briretia.paylater.moudle.paymentMethod.viewModel;

/**
 * Implemented by the application component (PaylaterDataContract); nothing present calls a
 * member of it.
 */
public interface PaymentMethodViewModelEntryPoint {
}
