/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.qiyukf.nimlib.apm.callback;

public interface ApmCallback {
}
