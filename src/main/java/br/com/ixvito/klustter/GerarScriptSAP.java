package br.com.ixvito.klustter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GerarScriptSAP {
		
	private String		aliasWizard = new String("WizardCliente");
	private connect		dbutil = new connect();
	private CodecBase64	cb64 = new CodecBase64();
	
	
	public GerarScriptSAP(String origem, String destino,  String NumSAP) {
		try {
			
			String key = new String("PLACEHOLDER_KEY1"); // 128 bit key
			String keyLicence = new String("PLACEHOLDER_KEY2");
			String initVector = new String("RandomInitVector"); // 16 bytes IV
			String SQL = new String("");
			Integer nParametros = 0; 
			
			String origemSemExtensao = origem.replaceFirst("\\.[^./\\\\]*$", "");
			String eoutputB64 = origemSemExtensao+".bkp1";
			String eoutputDcrypt = origemSemExtensao+".bkp2";
			String eoutputCrypt = origemSemExtensao+".bkp3";
					
			CodecBase64.decode(origem, eoutputB64);
			
			Crypto cryp = new  Crypto();
		
			cryp.WriteDecryptedFile(eoutputB64, eoutputDcrypt, key, initVector);
		
			dbutil.open(eoutputDcrypt);
			try {
			
				String licenceNumCrit = Crypto.encrypt(keyLicence, initVector, NumSAP);			
				String dateExpiration = Crypto.encrypt(keyLicence, initVector, (new SimpleDateFormat("yyyyMMdd").format(new Date())));
			
				// escape single quotes so the value stays a literal inside the SQL
				String numSAPSql = NumSAP == null ? null : NumSAP.replace("'", "''");
			
				String SQL2 = new String("insert into Parametros values('dateExpiration', 0, '"+numSAPSql+"', '"+dateExpiration+"')");
				dbutil.execSqlUpd(SQL2);
			
				SQL = new String("SELECT COUNT(*) AS rowcount from Parametros where Parametro = 'licence_in' and seq = 0");
				ResultSet CountCampos = dbutil.execSql(SQL);
				CountCampos.next();
				
				nParametros = CountCampos.getInt("rowcount");
			
				if (nParametros< 1) {
					String SQL1 = new String("insert into Parametros values('licence_in', 0, '"+numSAPSql+"', '"+licenceNumCrit+"')");
					dbutil.execSqlUpd(SQL1);
								
				}else {
				
					SQL = new String("UPDATE Parametros set key  = '"+licenceNumCrit+"' where Parametro = 'licence_in' and seq = 0");
					dbutil.execSqlUpd(SQL);
							
				}
			
			} finally {
				dbutil.closeDb();
			}
		
			cryp.WriteEncryptedFile(eoutputDcrypt, eoutputCrypt, key, initVector);
					
			copyDirectory(new File(origem), new File(destino));
			
			CodecBase64.encode(eoutputCrypt, destino, true);
						
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
	
	}
	
	
	public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

	    if (sourceLocation.isDirectory()) {
	        if (!targetLocation.exists()) {
	        	
	            targetLocation.mkdir();
	        }

	        String[] children = sourceLocation.list();
	        for (int i = 0; i < children.length; i++) {
	        	
	            copyDirectory(new File(sourceLocation, children[i]),	new File(targetLocation, children[i]));
	        }
	    } else {	
	        try (InputStream in = new FileInputStream(sourceLocation)) {	
	            targetLocation.getAbsoluteFile().getParentFile().mkdirs();		
	            try (OutputStream out = new FileOutputStream(targetLocation)) {
	        
	        
	                byte[] buf = new byte[1024];
	                int len;
	                while ((len = in.read(buf)) > 0) {
	                    out.write(buf, 0, len);
	                }
	        
	            }
	        }
	    }
	}

	   public void deleteFile( String dbFile) {
	  
		   try {
				File file = new File(dbFile);
				       
				if(file.delete()){
					System.out.println(file.getName() + " is deleted!");
					}else{
					System.out.println("Delete operation is failed.");
					}
			   
			   
		   } catch(Exception e){
			      
			   e.printStackTrace();
				    	
			}
		   	
	      
	 }
	   
}
