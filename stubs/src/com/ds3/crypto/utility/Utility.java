// Stand-in for the hex and padding helpers of the ds3 crypto library; the same as the Ezio stand-in's.
package com.ds3.crypto.utility;

public class Utility extends com.welrotec.ggs.ezio.utility.Utility
{
}
