package com.branoto.business.utils;

public class Version {

	/**
	 * Results read from the device's side: NEW_VERSION (-1) means the latest version is ahead;
	 * OLD_VERSION (1) means the current version is ahead.
	 */
	public static final int NEW_VERSION = -1;
	public static final int EQUAL_VERSION = 0;
	public static final int OLD_VERSION = 1;
	
	
    private static int [] getVersion(String s)throws Exception {
        
    	String [] VerStr = s.split("\\.");
    	int [] Buf = new int[VerStr.length];
    	
    	for (int i =0; i<VerStr.length; i++) {
    		// A non-numeric or empty part, e.g. "1.2a" or "1..2", throws NumberFormatException.
    		Buf[i] = Integer.parseInt(VerStr[i]);
		}
        
        return Buf;
    }
      
    
    /**
    * 
    * @param current_ver
    * @param latest_ver
    * @return 0 : 같다, -1 : 기기버전이 서버버전보다 낮다, 1 : 디바이스 버전이 높다
    * @throws Exception
    */
    public static int compareTo(String current_ver, String latest_ver)throws Exception{

		int[] curr_ver = getVersion(current_ver);
		int[] lat_ver = getVersion(latest_ver);

		int i=0;
		for (i =0; i<curr_ver.length && i<lat_ver.length ; i++) {

			if (curr_ver[i] > lat_ver[i]) {
				return OLD_VERSION;

			} else if (curr_ver[i] < lat_ver[i]) {
				return NEW_VERSION;

			}

		}

		if (curr_ver.length > lat_ver.length) {
			int k=i;
			for (k=i; k<curr_ver.length ; k++) {

				if (curr_ver[k] > 0) {
					return OLD_VERSION;
				}

			}

		} else if (curr_ver.length < lat_ver.length) {

			int j=i;
			for (j=i; j<lat_ver.length ; j++) {

				if (lat_ver[j] > 0) {
					return NEW_VERSION;
				}
			}
		}

		return EQUAL_VERSION;
    }

}
