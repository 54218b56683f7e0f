/*
 * Keeps an in-process registry of modules, each an IDHService registered under a class name.
 * callModuleMethod looks up the module and forwards the method name and parameter list to it, and
 * returns a not-found ServiceBusResult when no module matches. Every map access is serialized on
 * the static mLock.
 */
package com.talberel.servicebus;

import com.talberel.servicebus.Provider.IDHService;

import java.util.HashMap;
import java.util.List;

public class DHLocalServiceBus {

    /**
     * The holder class delays building the singleton until getInstance first runs, and JVM class
     * initialization creates it once.
     */
    private static class Instance{
          static  DHLocalServiceBus instance = new DHLocalServiceBus();
    }

    public static DHLocalServiceBus getInstance()
    {
        return Instance.instance;
    }

    public static Byte[]          mLock      = new Byte[0];

    HashMap<String, IDHService> mModuleMap = new HashMap<>();

    private DHLocalServiceBus() {}

    public ServiceBusResult callModuleMethod(String className, String methodName, List<ServiceBusParamIterm> param)
    {
        ServiceBusResult result = null;

        IDHService dhService;

        // Only the lookup is locked; the module runs unlocked, so a slow module does not hold up
        // registration or other lookups.
        synchronized (mLock) {
            dhService = mModuleMap.get(className);
        }
        if (dhService == null) return ServiceBusResult.getModuleNotFoundErrorResult();

        // Whatever the module returns, including null, goes back to the caller unchanged.
        result = dhService.onInvokeDHServiceMethod(methodName, param);

        return result;
    }

    public void registerModule(String className,
                               IDHService moduleInterface)
    {
        synchronized (mLock) {
            // A second registration under the same name replaces the first.
            mModuleMap.put(className, moduleInterface);
        }
    }

    public void unregisterModule(String className)
    {
        synchronized (mLock) {
            mModuleMap.remove(className);
        }
    }

    public IDHService optionModule(String className)
    {
        IDHService dhService = null;
        synchronized (mLock){
            if (mModuleMap.containsKey(className))
                dhService = mModuleMap.get(className);
        }
        return dhService;
    }
}
