/*
 * Pairs a TestFragment subclass with its argument Bundle and a time value, so one task description
 * can become a fresh fragment each time create() is called.
 */
package galteria.iq_test.util;

import android.os.Bundle;

import galteria.iq_test.ui.TestFragment;

public class Task<T extends TestFragment> {
    protected Class<T> fragmentClass;
    protected Bundle parameters;
    protected long time;
    
    public Task(Class<T> fragmentClass, Bundle parameters, long time) {
        this.fragmentClass = fragmentClass;
        this.parameters = parameters;
        this.time = time;
    }
    
    public Class<? extends TestFragment> getFragmentClass() {
        return fragmentClass;
    }
    
    public Bundle getParameters() {
        return parameters;
    }
    
    public long getTime() {
        return time;
    }
    
    public T create() {
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure is
            // rethrown as a RuntimeException that carries only a message, not the cause.
            T fragment = fragmentClass.newInstance();
            fragment.setArguments(parameters);
            return fragment;
        } catch (Throwable e) {
            throw new RuntimeException("Cannot instantiate " + fragmentClass.getName() +
                    " (maybe there is no default constructor?)");
        }
    }
}
