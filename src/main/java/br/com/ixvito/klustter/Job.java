package br.com.ixvito.klustter;

public class Job {

	public static void main(String[] args) {
		
		String in = args[0];
		String out = args[1];
		String sn = args[2];
		
		new GerarScriptSAP(in, out, sn);
		
	}	
}
