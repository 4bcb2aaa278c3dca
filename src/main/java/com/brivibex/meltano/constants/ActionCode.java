package com.brivibex.meltano.constants;

/**
 * Codes run 50 to 57 with no gaps. A new code should take an unused value so callers that switch
 * on these ints stay unambiguous.
 */
public interface ActionCode {
	/**<em>Request code for interface component in OK</em>*/
	public static final int ACT_CODE_OK = 50;
	/**<em>Request code for interface component in YES,No</em>*/
	public static final int ACT_CODE_YES_NO = 51;	
	/**<em>Request code for interface component in Session Time out</em>*/
	public static final int ACT_CODE_SESSION_TIMEOUT = 52;	
	/**
	 * Codes from here down carry no doc comment; each value must stay distinct from the ones
	 * above.
	 */
	public static final int ACT_CODE_MAINTENANCE = 53;
	public static final int ACT_CODE_MSG_IN_SCREEN = 54;
	public static final int ACT_CODE_EXIT = 55;
	public static final int ACT_CODE_RESET_AND_EXIT = 56;
	public static final int ACT_CODE_OK_AND_CANCEL = 57;	
}
