package com.obtalin.ravenesslibrary.core;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

/**
 * How an API answer is judged: the error flag, the code, the message and an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void checkError() throws Exception {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), "user", "http://127.0.0.1/api/");
        String generic = api.context.getString(com.obtalin.ravenesslibrary.R.string.une_erreur_est_survenue);
        api.checkError("{ERROR:false,ERROR_MESSAGE:'',ERROR_CODE:0,REGIE_NATIVE:'ADMOB'}");
        // a code gives an ApiException; an empty message becomes the generic one
        ApiException coded = assertThrows(ApiException.class, () -> api.checkError("{ERROR:true,ERROR_CODE:404}"));
        assertEquals(generic, coded.getMessage());
        assertEquals(404, coded.errorCode);
        // a message fails the answer even without the flag; without a code it is a plain Exception
        Exception plain = assertThrows(Exception.class, () -> api.checkError("{ERROR_MESSAGE:'Quota reached'}"));
        assertFalse(plain instanceof ApiException);
        assertEquals("Quota reached", plain.getMessage());
        assertEquals(generic, assertThrows(Exception.class, () -> api.checkError("")).getMessage());
        // an error answer to the campaign request fails it with the API's message
        GestionAppService unknownCall = new GestionAppService(api.context, "user", "http://127.0.0.1:" + AppHarness.PORT + "/api/old/");
        AppHarness.server();
        assertEquals("Unknown call", assertThrows(Exception.class, () -> unknownCall.fetchCampaign("0")).getMessage());
    }
}
