/*
 * Base for launch targets chosen by key: each subclass opens one screen from a Context and a
 * Bundle of extras. entryMap maps the HTML5, INSTALLMENT and BORROW keys to subclass class names,
 * so JumpRules can build one by reflection.
 */
package com.valnolor.cashcredit.view.page.navi.common;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public abstract class FinancingEntry {
	public static final String HTML5 = "HTML5";
	public static final String INSTALLMENT = "INSTALLMENT";
	public static final String BORROW = "BORROW";

	private static HashMap<String, String> entryMap;

	/**
	 * Filled on the first call; later calls return that same map, including any entries callers
	 * changed.
	 */
	public static HashMap<String, String> entryMap() {
		if (entryMap == null) {
			entryMap = new HashMap<String, String>();
			entryMap.put(HTML5, HtmlEntry.class.getName());
			entryMap.put(INSTALLMENT, InstallMentEntry.class.getName());
			entryMap.put(BORROW, BorrowEntry.class.getName());
		}
		return entryMap;
	}
	/**
	 * Subclasses are created with newInstance, so each needs a public no-argument constructor.
	 */
	public abstract void entry(final Context context,
                               final Boolean needLogin, final Bundle extras);

}
