package com.galrovik;

public final class R
{
}
