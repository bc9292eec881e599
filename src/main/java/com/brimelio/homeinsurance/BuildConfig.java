package com.brimelio.homeinsurance;

/** The build's settings, as Android's build would generate them: the flavour that utils/FlavorsUtils inlines. */
public final class BuildConfig
{
    public static final String FLAVOR = "avivaProduction";
}
