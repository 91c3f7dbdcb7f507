/*
 * Copies or reads whole resources named by Address objects. copyFile streams the source into a
 * file in 64 KiB chunks and reports read and write failures as ManagerException with separate
 * messages. readFile gathers text line by line and turns every failure into an empty string.
 */
package cyrator.util.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import cyrator.core.ManagerException;

public class IOUtil {

	public static void copyFile(Address input, String output) throws ManagerException{
		try {
			InputStream in = input.openInputStream();
			// A null stream becomes an exception so that the outer handler reports it as a read
			// failure.
			if(in == null)
				throw new Exception();
			try(in){
				File outputFile = new File(output);
				File parent = outputFile.getParentFile();
				// make sure the target's directories exist
				if(!outputFile.isFile() && parent != null)
					parent.mkdirs();
				try(OutputStream out = new FileOutputStream(output)){
					byte[] buffer = new byte[0x10000];
					int bufferSize;
					while ((bufferSize = in.read(buffer, 0, buffer.length)) != -1){
						out.write(buffer, 0, bufferSize);
					}
				}
			}
			catch(Exception e){
				// Appending ": " and then deleting ": null" drops the suffix when the cause has no
				// message.
				throw new ManagerException("Unable to write to file \"" + output + "\"" + ((": " + e.getMessage()).replaceAll(": null", "")));
			}
		} catch (ManagerException e) {
			// Rethrown unchanged so that write failures aren't wrapped again as read failures
			// below.
			throw e;
		}
		catch(Exception e){
			throw new ManagerException("Unable to copy file: Unable to read source file \"" + input.getPath() + "\n" + ((": " + e.getMessage()).replaceAll(": null", "")));
		}
	}
	
	public static String readFile(Address adress){
		try (InputStream is = adress.openInputStream()) {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader loader = new BufferedReader(isr);
			String line;
			String content = "";
			while ((line = loader.readLine()) != null) {
				// Every line, the last one included, gets '\n', so "a\r\nb" comes back as
				// "a\nb\n".
				content += line + '\n';
			}

			return content;
		} catch (Exception e) {
			return "";
		}
	}
	
	public static InputStream load(String path){
		return new Address(path).openInputStream();
	}
	
}
