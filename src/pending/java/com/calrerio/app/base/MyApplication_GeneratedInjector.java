/*
 * SingletonC implements this, so the application-level component can inject MyApplication.
 */
package com.calrerio.app.base;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
