package cyrator.util.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import cyrator.util.Logger;

public class Address {
	
	private String value;
	
	public Address(String adress){
		value = adress;
	}

	public InputStream openInputStream(){
		try {
			if(value.startsWith("res://"))
			return ClassLoader.getSystemResourceAsStream(value.replaceFirst("res://", ""));
			return new URL(value).openStream();
		} 
		catch (Exception e) {
			// Any other failure is logged and yields an empty stream, so callers read nothing
			// instead of catching.
			Logger.log(0);
			return new ByteArrayInputStream(new byte[0]);
		}
	}
	
	public String getPath(){
		return value;
	}
	
}
