package com.talvevik;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class FileRenamer {
 /**
  * Joins every dot-separated part except the last and appends ".plp", for example "my.photo.jpg"
  * to "myphoto.plp". A name without a dot keeps its only part, "a" becomes "a.plp"; an empty name
  * or one made only of dots throws NoSuchElementException.
  */
 public static String RenameToHide(String infilename) {
	 
	 String renamed= "";
	 StringTokenizer st = new StringTokenizer(infilename,".");
	 String token;
	 while(true){
	 token = st.nextToken();
	 
	 if(st.countTokens() >= 1)
		 renamed+= token;
	 else{
		 if(renamed.length() == 0)
			 renamed+= token;
		 renamed+= ".plp";
		 break;
	 }
	 
	 if(!st.hasMoreTokens())
		 break;
	 }return renamed;
}
 /**
  * Same rule as RenameToHide but appends ".png", for example "a.plp" to "a.png".
  */
 public static String RenameToShow(String infilename) {
	 
	 String renamed= "";
	 StringTokenizer st = new StringTokenizer(infilename,".");
	 String token;
	 while(true){
	 token = st.nextToken();
	 
	
	 if(st.countTokens() >= 1)
		 renamed+= token;
	 else{
		 renamed+= ".png";
		 break;
	 }
	 if(!st.hasMoreTokens())
		 break;
	 }
	
	return renamed;
	 
}
 
 /**
  * Returns false on any failure. The streams are closed either way; an exception mid-copy leaves
  * the destination partly written.
  */
 public static boolean copyFile(File sourceFile, File destFile){
		boolean success = false;
		try{
			if (!destFile.exists()) {
				destFile.createNewFile();
			}
			try (FileInputStream fis = new FileInputStream(sourceFile);
					FileOutputStream destinationStream = new FileOutputStream(destFile)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = fis.read(buffer)) > 0) {
					destinationStream.write(buffer, 0, length);
				}
			}
			success = true;
		}catch(Exception e){
		} catch(Error e){
		}
		return success;
	}

}
