/*
 * Maps an image name and a folder to a thumbnail file, making directories along the way:
 * cacheDir/<folder>/thumb/<hidden name>, where the name goes through FileRenamer.RenameToHide. The
 * root is a PhotoLocker folder on external storage when that storage is mounted.
 */
package com.talvevik;

import android.content.Context;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
	  private File SubFolder;
	  private File internaldir;
   
    /**
     * Without mounted external storage the thumbnails go to the app's own cache folder.
     */
    public FileCache(Context context){
      //Find the dir to save cached images
      if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
      {
    	  
         cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"/PhotoLocker");
      }
      else
         cacheDir=context.getCacheDir();
     
      if(!cacheDir.exists())
        cacheDir.mkdirs();
    }
    
    public File getFile(String name, String Subfolder, String url){
      String localname;
      
      localname=FileRenamer.RenameToHide(name);

      // SubFolder and internaldir are overwritten on every call. For example, "my.photo.jpg" in
      // "Trips" gives cacheDir/Trips/thumb/myphoto.plp.
      SubFolder= new File(cacheDir,Subfolder);
      if(!SubFolder.exists())
          SubFolder.mkdirs();
      internaldir = new File(SubFolder,"thumb");
      if(!internaldir.exists()){
    	 
    	  internaldir.mkdirs();
      }
      File f = new File(internaldir,localname);

      return f;
    }
};
