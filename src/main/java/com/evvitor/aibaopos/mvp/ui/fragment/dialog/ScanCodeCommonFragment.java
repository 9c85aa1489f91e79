/*
 * Adds nothing to BaseScanCodeCommonFragment and serves only as a concrete subclass of it.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

public class ScanCodeCommonFragment extends BaseScanCodeCommonFragment {}
