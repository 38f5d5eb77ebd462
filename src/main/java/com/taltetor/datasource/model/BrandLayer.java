package com.taltetor.datasource.model;

/**
 * The brand layer that the session holds. BrandLayerService builds no data for it yet, so the
 * session only keeps the reference.
 */
public class BrandLayer {
}
