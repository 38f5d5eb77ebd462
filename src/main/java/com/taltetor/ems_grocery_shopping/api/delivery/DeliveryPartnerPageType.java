/*
 * Kinds of retailer page or URL part; declaration order sets each constant's ordinal.
 */
package com.taltetor.ems_grocery_shopping.api.delivery;

public enum DeliveryPartnerPageType
{
	BaseUrl,
	HomePage,
	LaunchPage,
	SearchPage,
	SearchQuery,
	ProductPage,
	CartPage,
	CheckoutPage,
	PurchasedPage,
	LoginPage,
	UnknownPage,
	SignUpPage,
	ChooseStorePage,
	StoreChosenPage;
}
