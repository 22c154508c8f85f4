package com.grid.app;

import backend.Backend;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with the backend stand-in: the stand-in starts once per JVM, before any settings are
 * read, and its classes are shared by every sandbox so that a test reads the same store.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Backend.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /** Parse keeps its setup in statics, and a sandbox serves several tests: clear it before the app starts again. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> parse = sandbox.bootstrappedClass(Class.forName("com.parse.Parse"));
        java.lang.reflect.Field queue = parse.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = parse.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquirePackage("com.google.gson.")
                // the app is built with httpclient from the class path; the Android jar's copy breaks https
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
