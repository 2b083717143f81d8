/*
 * Lazily created singleton cache named "auth", holding one AuthTime record under "authtime".
 * saveAuthTime updates that record's identify, user-info or thirtyAuth time according to the type
 * key.
 */
package unnamed;

import com.valnolor.cashcredit.database.AuthTime;

public class AuthTimeCache extends BaseCache{
	private static AuthTimeCache instance = null;

	public static String IDENTIFY_KEY = "IDENTIFY";
	public static String USERINFO_KEY = "USERINFO";
	public static String THIRTYAUTH_KEY = "THIRTYAUTH";
	private AuthTimeCache(){
        super("auth");
    }
    
    public static synchronized AuthTimeCache getInstance() {
        if (instance == null) {
            instance = new AuthTimeCache();
        }
        return instance;
    }
    
    public void saveAuthTime(String authTime,String type){
    	// The record is created and registered on first use, so later calls update the same
    	// object.
    	AuthTime time = (AuthTime)getObject("authtime");
    	if(null == time){
    		time = new AuthTime();
    		
    		putObject("authtime", time);
    	}
    	
    	// These literals equal the KEY constants' values. An unknown type changes no field, but
    	// the record is still saved.
    	if("IDENTIFY".equals(type)){
			time.identifyTime = authTime;
		}else if("USERINFO".equals(type)){
			time.userInfoTime = authTime;
		}else if("THIRTYAUTH".equals(type)){
			time.thirtyAuthTime = authTime;
		}
    	
    	saveObject("authtime", time);
    }
    
    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
    	super.onUpgrade(oldVersion, newVersion);
        // Any version change wipes all stored times.
        clear();
    }
    
}
