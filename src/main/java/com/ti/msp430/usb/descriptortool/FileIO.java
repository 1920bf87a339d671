package com.ti.msp430.usb.descriptortool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;

import javax.swing.JOptionPane;

public class FileIO {
	
	   public static String getContents(File aFile) throws IOException {
	     StringBuilder contents = new StringBuilder();
	     
	     try {
	       //use buffering, reading one line at a time
	       //FileReader always assumes default encoding is OK!
	       BufferedReader input =  new BufferedReader(new FileReader(aFile));
	       try {
	         String line = null; //not declared within while loop
	         /*
	         * readLine is a bit quirky :
	         * it returns the content of a line MINUS the newline.
	         * it returns null only for the END of the stream.
	         * it returns an empty String if two newlines appear in a row.
	         */
	         while (( line = input.readLine()) != null){
	           // Every line, including the last, ends with the platform separator, whatever line
	           // ending the file used.
	           contents.append(line);
	           contents.append(System.getProperty("line.separator"));
	         }
	       }
	       finally {
	         input.close();
	       }
	     }
	     catch (IOException ex){
	       ex.printStackTrace();
	       // no partial text: the caller learns that the read failed
	       throw ex;
	     }
	     
	     return contents.toString();
	   }
	
	public static void setContents(File aFile, String aContents) 
		  throws FileNotFoundException, IOException {
		      if (aFile == null) {
		        throw new IllegalArgumentException("File should not be null.");
		      }
		      // A missing file is created before the directory and write checks run. So a failed
		      // write can leave behind an empty file.
		      if (!aFile.exists()) {
		        aFile.createNewFile();
		      }
		      if (!aFile.isFile()) {
		    // The user sees a dialog before the exception reaches the caller.
		    JOptionPane.showMessageDialog(null, "Filename should not be a directory", "Error", JOptionPane.ERROR_MESSAGE);
		        throw new IllegalArgumentException("Should not be a directory: " + aFile);
		      }
		      if (!aFile.canWrite()) {
		    	  JOptionPane.showMessageDialog(null, "File cannot be written. Please check if file already exists as READ ONLY",
		    			  "Error", JOptionPane.ERROR_MESSAGE);
		    	  
		        throw new IllegalArgumentException("File cannot be written: " + aFile);
		      }

		      //use buffering
		      Writer output = new BufferedWriter(new FileWriter(aFile));
		      try {
		        //FileWriter always assumes default encoding is OK!
		        output.write( aContents );
		      }
		      finally {
		        output.close();
		      }
		    }
	
	//serialization of objects
	
	public static void setSerialContent(File aFile, Object aContents) throws IOException {
		try{
			// A null file shows a dialog and then throws. The catch below rethrows it unchanged.
			if (aFile == null) {
				JOptionPane.showMessageDialog(null, "File should not be null", "Error", JOptionPane.ERROR_MESSAGE);
			
			
				throw new IllegalArgumentException("File should not be null.");
			}
			if (!aFile.exists()) {
				aFile.createNewFile();
			}
			if (!aFile.isFile()) {
		    JOptionPane.showMessageDialog(null, "File should not be a directory", "Error", JOptionPane.ERROR_MESSAGE);
				throw new IllegalArgumentException("Should not be a directory: "
						+ aFile);
			}
			if (!aFile.canWrite()) {
		    	 JOptionPane.showMessageDialog(null, "File cannot be written. Please check if file already exists as READ ONLY", 
		    			 "Error", JOptionPane.ERROR_MESSAGE);
		    	  
				throw new IllegalArgumentException("File cannot be written: "
						+ aFile);
			}
			FileOutputStream fileOut = new FileOutputStream(aFile);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			try {
				out.writeObject(aContents);
			}
			finally {
				// Closing the ObjectOutputStream also closes fileOut, so the second close has no
				// further effect.
				out.close();
				fileOut.close();
			}
		}catch(FileNotFoundException fnf){
			fnf.printStackTrace();
			// the caller tells the user that nothing was saved
			throw fnf;
		}catch(Exception ste){
			ste.printStackTrace();
			throw ste;
		}
	}
	
	public static Object getSerialContent(File source){
		// On any failure this plain Object is returned, never null. Callers must check the type of
		// the result before casting.
		Object temp = new Object();
		try{
			FileInputStream fileIn = new FileInputStream(source);
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				temp = in.readObject();
				// fileIn is closed in the finally block even when readObject throws.
				in.close();
			}
			finally {
				fileIn.close();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return temp;
	}
	
}
