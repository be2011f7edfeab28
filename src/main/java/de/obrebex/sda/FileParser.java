/*
 * Reads a delimited text file twice. The first line alone picks the separator and decides whether
 * to skip a header. Every data line is then split into string fields and appended row by row to
 * one flat list. The column-group count and the row count are added to the end of that list.
 */
package de.obrebex.sda;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * Class for detection of sepearators or header and loading data
 */
public class FileParser {
    /**
     * These fields persist, so a second ParseText call on one instance keeps adding to m and the
     * list.
     */
    int n = 0;
    int m = 0;
    ArrayList arraylist = new ArrayList();               

	public ArrayList ParseText (File file, int design) {

		int sep = 0;
		int headyes = 1;
		

		/* detect separator of input data */
		try {
			BufferedReader br = new BufferedReader( new FileReader(file));
				String firstLine = br.readLine();	
				if (firstLine.contains(";")) sep = 1;
				if (firstLine.contains("\t")) sep = 2;
				// Later checks win: a first line holding both ';' and ',' selects comma, and with
				// none of them lines split on spaces.
				if (firstLine.contains(",")) sep = 3;
				/* search for header */
				if (firstLine.startsWith("0")) headyes = 0;
				// The first line counts as a header unless it starts with a digit, so "-1.2;3" is
				// skipped.
				if (firstLine.startsWith("1")) headyes = 0;
				if (firstLine.startsWith("2")) headyes = 0;
				if (firstLine.startsWith("3")) headyes = 0;
				if (firstLine.startsWith("4")) headyes = 0;
				if (firstLine.startsWith("5")) headyes = 0;
				if (firstLine.startsWith("6")) headyes = 0;
				if (firstLine.startsWith("7")) headyes = 0;
				if (firstLine.startsWith("8")) headyes = 0;
				if (firstLine.startsWith("9")) headyes = 0;
				br.close();
			}
			
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			
			

			/* load data from Text file */
			try {
				/* read data */
				BufferedReader br = new BufferedReader(new FileReader(file));
				if (headyes == 1) br.readLine();
				while (br.ready())
				{
					m = m + 1;
					String A = br.readLine();
					String[] B = new String[0];
					if (sep == 0) B = A.split(" ", -1);
					if (sep == 1) B = A.split(";", -1);
					if (sep == 2) B = A.split("\t", -1);
					if (sep == 3) B = A.split(",", -1);
					n = B.length;
					for (int i = 0; i < n; i++)
					{
						if (B[i].length() == 0) {
							B[i] = "NaN";		// empty String --> NaN
						}
						if (B[i].endsWith("NA")) B[i]= "NaN";   // NA --> NaN
						if (B[i].endsWith("NaN")) B[i]= "NaN";  // NaN --> NaN 					
						arraylist.add(B[i]);
					}				
				}			
				br.close();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			/* calculate n without first column and dependent on design */
			if (design==-1) n = n;
			// With 10 columns, design 0 gives (10-1)/3=3 and design 1 gives (10-1)/2=4. Other
			// values keep the column count of the last line read.
			if (design==0) n = (n-1)/3;
			if (design==1) n = (n-1)/2;

			/* generate ouput: values, n and m */
			arraylist.add(n);
			arraylist.add(m);
                        return arraylist;
    }
}
