/*
 * Named grocery retailers plus None; inserting or reordering constants shifts each later ordinal.
 */
package com.taltetor.ems_grocery_shopping.api.delivery;

public enum DeliveryPartner {
	None,
	Instacart,
	Walmart,
	AmazonFresh,
	Shipt,
	Empty1,
	Kroger,
	Empty2,
	FredMeyer,
	Frys,
	Smiths,
	Ralphs,
	PickNSave,
	KingSoopers,
	Albertsons,
	Safeway,
	HEB,
}
