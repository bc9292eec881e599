/*
 * Wraps a GsonConverterFactory built from the given Gson and hands every request body conversion
 * to it unchanged; only response conversion adds a check on the body length.
 */
package com.brimelio.homeinsurance.utils;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON converter for Retrofit. Works as the Gson converter does, except that a response with an
 * empty body converts to null instead of failing to parse.
 */
public class CustomJsonConverter extends Converter.Factory
{
    private final GsonConverterFactory gsonConverterFactory;

    private CustomJsonConverter(Gson gson)
    {
        gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static CustomJsonConverter create(Gson gson)
    {
        return new CustomJsonConverter(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        Converter<ResponseBody, ?> gsonConverter = gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
        // contentLength is -1 when the length is unknown, so only a body declared as empty becomes
        // null, while an empty body of unknown length still goes to Gson. The Gson converter is
        // looked up once per call of this method, not once per response.
        return (Converter<ResponseBody, Object>) body -> body.contentLength() == 0 ? null : gsonConverter.convert(body);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
