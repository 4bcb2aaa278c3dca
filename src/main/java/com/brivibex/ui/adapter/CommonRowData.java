package com.brivibex.ui.adapter;

/**
 * Base type of the row data handed to a {@link PopulationListener}.
 */
public class CommonRowData
{
}
