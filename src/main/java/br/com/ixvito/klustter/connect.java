package br.com.ixvito.klustter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class connect {

	
	
	 public static final Integer SQLITE_OK = 0;
	 public static final Integer SQLITE_ERROR = 1;
	 public static final Integer SQLITE_INTERNAL = 2;
	 public static final Integer SQLITE_PERM = 3;
	 public static final Integer SQLITE_ABORT = 4;
	 public static final Integer SQLITE_BUSY = 5;
	 public static final Integer SQLITE_LOCKED = 6;
	 public static final Integer SQLITE_NOMEM = 7;
	 public static final Integer SQLITE_READONLY = 8;
	 public static final Integer SQLITE_INTERRUPT = 9;
	 public static final Integer SQLITE_IOERR = 10;
	 public static final Integer SQLITE_CORRUPT = 11;
	 public static final Integer SQLITE_NOTFOUND = 12;
	 public static final Integer SQLITE_FULL = 13;
	 public static final Integer SQLITE_CANTOPEN = 14;
	 public static final Integer SQLITE_PROTOCOL = 15;
	 public static final Integer SQLITE_EMPTY = 16;
	 public static final Integer SQLITE_SCHEMA = 17;
	 public static final Integer SQLITE_TOOBIG = 18;
	 public static final Integer SQLITE_CONSTRAINT = 19;
	 public static final Integer SQLITE_MISMATCH = 20;
	 public static final Integer SQLITE_MISUSE = 21;
	 public static final Integer SQLITE_NOLFS = 22;
	 public static final Integer SQLITE_AUTH = 23;
	 public static final Integer SQLITE_FORMAT = 24;
	 public static final Integer SQLITE_RANGE = 25;
	 public static final Integer SQLITE_NOTADB = 26;
	 public static final Integer SQLITE_ROW = 100;
	 public static final Integer SQLITE_DONE = 101;
	
	
	private Connection connection = null;
	
	public void open(String FileDB) throws ClassNotFoundException, SQLException {
		
		Class.forName("org.sqlite.JDBC");
		String dbConnection = new String("jdbc:sqlite:"+FileDB);
		
        try{
        	
        	connection = DriverManager.getConnection(dbConnection);
        	
        } catch (SQLException e){
        	
                System.err.println(e.getMessage());
                throw e;
            
        }
		
	}

	public Boolean execSqlUpd(String SQL){
		
		try (Statement statement = connection.createStatement()){
			   statement.setQueryTimeout(30);  // set timeout to 30 sec.
			   statement.executeUpdate(SQL);
			   return true;
		    }
        
        	catch (SQLException e){
            
        		System.err.println(e.getMessage());
        		return false;
            
        	}	
			
	}
	
	public ResultSet execSql( String SQL){
			try{
				Statement statement = connection.createStatement();
				statement.closeOnCompletion();  // closed with the result set it returns
			      statement.setQueryTimeout(30);  // set timeout to 30 sec.
			      ResultSet rs = statement.executeQuery(SQL);
			      return rs;
		    }
        
        	catch (SQLException e){
            
        		System.err.println(e.getMessage());
        		return null;
            
        	}	
		
	}
	
	public void closeDb(){
		try {
			this.connection.close();
		} catch (SQLException e) {
		
			e.printStackTrace();
		}
		
		
	}
	
}
