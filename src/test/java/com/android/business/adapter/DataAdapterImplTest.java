package com.android.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.business.exception.BusinessException;

import org.junit.Test;

public class DataAdapterImplTest {

    @Test
    public void anAdapteeClassThatDoesNotExistIsRefused() {
        try {
            DataAdapterImpl.getInstance().init("com.android.business.adapter.NoSuchAdaptee");
            fail("init accepted a missing class");
        } catch (BusinessException e) {
            assertEquals(14, e.errorCode);
        }
    }
}
