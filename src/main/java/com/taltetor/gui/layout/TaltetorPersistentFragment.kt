/*
 * Declares an empty interface, usable only as a marker on implementers.
 */
package com.taltetor.gui.layout

interface TaltetorPersistentFragment
