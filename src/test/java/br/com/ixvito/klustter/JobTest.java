/*
 * Tests the licence job end to end. The test builds a database with a Parametros table, encrypts
 * and Base64-encodes it as input, then runs Job.main and GerarScriptSAP. It then reverses the
 * encoding to read the rows back. Other tests pin the AES output for a known value, folder
 * copying, and the way connect reports SQL errors. Each test works in its own JUnit temporary
 * directory.
 */
package br.com.ixvito.klustter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobTest {

	/**
	 * KEY encrypts the whole database file and KEY_LICENCE encrypts values stored in rows. Each is
	 * 16 UTF-8 bytes.
	 */
	static final String KEY = "PLACEHOLDER_KEY1";
	static final String KEY_LICENCE = "PLACEHOLDER_KEY2";
	static final String IV = "RandomInitVector";

	@TempDir
	Path dir;

	String file(String name) {
		return dir.resolve(name).toString();
	}

	// decodes and decrypts a job's output, then reads its Parametros rows as "name|seq|sn|key"
	String rows(String b64) throws Exception {
		// Fixed file names are reused, so a second call overwrites the files of the first.
		CodecBase64.decode(b64, file("read.enc"));
		new Crypto().WriteDecryptedFile(file("read.enc"), file("read.db"), KEY, IV);
		connect db = new connect();
		db.open(file("read.db"));
		// Sorting by name puts dateExpiration before licence_in, so the expected text has a fixed
		// order.
		ResultSet rs = db.execSql("select * from Parametros order by Parametro");
		StringBuilder rows = new StringBuilder();
		while (rs.next()) {
			rows.append(rs.getString(1) + "|" + rs.getInt(2) + "|" + rs.getString(3) + "|" + rs.getString(4) + "\n");
		}
		db.closeDb();
		return rows.toString();
	}

	@Test
	void writesLicenceIntoEncryptedDatabase() throws Exception {
		connect db = new connect();
		db.open(file("client.db"));
		assertTrue(db.execSqlUpd("create table Parametros(Parametro text, seq integer, NumSAP text, key text)"));
		db.closeDb();
		new Crypto().WriteEncryptedFile(file("client.db"), file("client.enc"), KEY, IV);
		// Chunked encoding gives the input line breaks, matching the shape of the job's own
		// output.
		CodecBase64.encode(file("client.enc"), file("in.b64"), true);

		// "1234" is expected in the NumSAP column and, encrypted, as the licence_in key.
		Job.main(new String[] { file("in.b64"), file("out.b64"), "1234" });

		String expiration = "dateExpiration|0|1234|" + Crypto.encrypt(KEY_LICENCE, IV, new SimpleDateFormat("yyyyMMdd").format(new Date())) + "\n";
		assertEquals(expiration + "licence_in|0|1234|" + Crypto.encrypt(KEY_LICENCE, IV, "1234") + "\n", rows(file("out.b64")));
		// 76 is the MIME line length, so this checks the output was written chunked.
		assertTrue(Files.readAllLines(dir.resolve("out.b64")).stream().allMatch(line -> line.length() <= 76));

		// The constructor itself rewrites out.b64 into out2.b64, using a value that contains an
		// apostrophe.
		GerarScriptSAP job = new GerarScriptSAP(file("out.b64"), file("out2.b64"), "O'Neil");

		String rows = rows(file("out2.b64"));
		assertTrue(rows.contains("dateExpiration|0|O'Neil|"));
		assertTrue(rows.endsWith("licence_in|0|1234|" + Crypto.encrypt(KEY_LICENCE, IV, "O'Neil") + "\n"));
		// A third row is expected besides the two checked above.
		assertEquals(3, rows.split("\n").length);

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures deleteFile's console messages. The finally block restores System.out even if an
		// assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			job.deleteFile(file("in.bkp1"));
			// The second call finds no file, so it prints the failure message.
			job.deleteFile(file("in.bkp1"));
		} finally {
			System.setOut(stdout);
		}
		assertFalse(new File(file("in.bkp1")).exists());
		// in.bkp3 comes from the earlier runs and must survive deleting in.bkp1.
		assertTrue(new File(file("in.bkp3")).exists());
		assertTrue(printed.toString().matches("in.bkp1 is deleted!\\R+Delete operation is failed.\\R+"));
	}

	@Test
	void encryptsWithAesCbc() throws Exception {
		assertEquals("i69D01xgos5odOrDvGQn/A==", Crypto.encrypt(KEY_LICENCE, IV, "999"));
	}

	@Test
	void copiesFolderTree() throws Exception {
		Files.createDirectories(dir.resolve("from/sub"));
		Files.writeString(dir.resolve("from/sub/a.txt"), "data");
		GerarScriptSAP.copyDirectory(new File(file("from")), new File(file("to")));
		assertEquals("data", Files.readString(dir.resolve("to/sub/a.txt")));
	}

	@Test
	void sqlErrorsGiveFalseOrNull() throws Exception {
		connect db = new connect();
		db.open(file("t.db"));
		assertTrue(db.execSqlUpd("create table t(a)"));
		// connect returns false from execSqlUpd and null from execSql on SQL errors instead of
		// throwing.
		assertFalse(db.execSqlUpd("insert into missing values(1)"));
		assertNotNull(db.execSql("select a from t"));
		assertNull(db.execSql("select a from missing"));
		db.closeDb();
	}
}
