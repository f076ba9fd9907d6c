/*
 * Retrofit converter that turns a response body into T with Gson. convert reads the body into a
 * string once and parses it as HttpResult to check isError. It then decodes the same string with
 * the TypeAdapter that the constructor resolved for type.
 */
package com.fensaro.jf.mobile.base.api.net;

import com.fensaro.jf.mobile.base.api.ApiException;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.internal.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;
    private final TypeAdapter<T> adapter;


    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        // The adapter is looked up once per converter. The cast is unchecked, so a mismatch
        // between type and T only shows up where the result is used.
        this.adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type));
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A response body can be consumed only once, so its text is kept here and both parses work
        // from this string.
        String response = value.string();
        HttpResult httpResult = gson.fromJson(response, HttpResult.class);
        //返回错误实体
        if (httpResult.isError()) {
            value.close();
            try {
                throw new ApiException(httpResult.getMessage());
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
        StringReader reader = new StringReader(response);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
