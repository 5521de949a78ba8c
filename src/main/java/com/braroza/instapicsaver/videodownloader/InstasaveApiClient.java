/*
 * On the first call to getApi, builds a Retrofit REST adapter aimed at the fixed host in
 * Constants.DIGITAL_OCEAN_HOST, with logging off and an interceptor that adds an Accept:
 * application/json header to every request. It caches the InstasaveApi proxy it creates in a
 * static field, so later calls reuse that proxy.
 */
package com.braroza.instapicsaver.videodownloader;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class InstasaveApiClient {

    private static InstasaveApi apiService;

    static Endpoint createEndpoint() {
        return Endpoints.newFixedEndpoint(Constants.DIGITAL_OCEAN_HOST);
    }

    static RequestInterceptor createRequestInterceptor() {
        return new AcceptHeaderInterceptor();
    }

    public static InstasaveApi getApi() {
        if(apiService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(createEndpoint())
                    .setRequestInterceptor(createRequestInterceptor())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            apiService = restAdapter.create(InstasaveApi.class);
        }
        return apiService;
    }

    static class AcceptHeaderInterceptor implements RequestInterceptor {

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Accept", "application/json");
        }
    }
}
