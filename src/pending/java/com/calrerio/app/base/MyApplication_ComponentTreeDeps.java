/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.calrerio.app.base;

public final class MyApplication_ComponentTreeDeps {
}
