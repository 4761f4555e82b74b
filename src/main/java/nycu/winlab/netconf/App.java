/*
 * Runs a text menu on standard input that drives ONOS command-line tools as child processes and
 * prints what they write to standard output. Choosing a device in option 2 stores its id, and the
 * NETCONF operations in option 3 put that stored id into their commands, so option 2 should come
 * first; until then the id is empty. Every command goes through executeCommand, which returns the
 * process output as text.
 */
package nycu.winlab.netconf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Scanner;

public class App 
{
	public static void main(String args[]){
		// Loop flag for the main menu; only choice "5" sets it to 1.
		int outApp = 0;
		
		//check onos connecting
		int onos_invalid = 0;
		String onos_ip = "";
		String cfg_path = "";
		String opt_num = "";
		// Lists the devices ONOS knows; option 2 checks typed ids against this output.
		String check_devices_cmm = "onos localhost devices";
		String output_devices_msg = "";
		
		//upload file
		String filePath_cmm = "";
		String filePath = "";
		String upload_file_msg = "";

		//NETCONF operations
		String ncf_op = "";
		String ncf_op_cmm = "";
		String ncf_op_msg = "";
		// Holds the last accepted device id across visits to option 2, while ncf_dev_id holds the
		// current input.
		String ncf_dev = "";
		String ncf_dev_id = "";
		String ncf_dev_msg = "";
		
		
		do {
			System.out.println("\nNETCONF Application Menu:\n"
					+ "1. Upload network configuration file to ONOS \n"
					+ "2. Choose ONOS devices \n"
					+ "3. NETCONF operations \n"
					+ "4. Help \n"
					+ "5. Exit \n");
			Scanner opt_num_sc = new Scanner(System.in);
			System.out.print("Please enter the number:\n");
			opt_num = opt_num_sc.nextLine();
			
			// Matches the whole typed line exactly, so "1 " with a trailing space falls to the
			// default branch.
			switch(opt_num){
			case "1":
				System.out.println("Please enter the configuration file path: ex: /tmp/ru.json");
				Scanner FilePathSC = new Scanner(System.in);
				filePath = FilePathSC.nextLine();
				// Runtime.exec splits this string on whitespace, so the trailing newline adds no
				// argument and a path containing spaces becomes several arguments.
				filePath_cmm = "onos-netcfg localhost "+ filePath + "\n";
				upload_file_msg = executeCommand(filePath_cmm);
				System.out.println(upload_file_msg);
				break;
				
			case "2":
				// Reset on each visit, so the device prompt repeats until an id is accepted or
				// "exit" is typed.
				int outDevice = 0;
				do{
					output_devices_msg = executeCommand(check_devices_cmm);
					System.out.println(output_devices_msg + "\n");
					System.out.println("Please enter device id or enter exit to previous page: "
							+ "ex:netconf:0.0.0.1:830 \n");
					
					Scanner DeviceSC = new Scanner(System.in);
					ncf_dev_id = DeviceSC.nextLine();
					if(! ncf_dev_id.contains("netconf") || !ncf_dev_id.contains("830") || !output_devices_msg.contains(ncf_dev_id)){
						if(ncf_dev_id.contains("exit")){
							outDevice = 1;
						}
						else{
							System.out.println("Can not find the device id on ONOS" + ncf_dev_id + "\n" + " Please try again or enter exit to previous page.");
						}
						
						// a rejected id or "exit" keeps the device accepted before
						ncf_dev_id = ncf_dev;
					}
					else{
						
						System.out.println("The Device ID is:" + ncf_dev_id);
						ncf_dev = ncf_dev_id;
						outDevice = 1;	
					}

				}while(outDevice == 0);
				break;

			case "3":
				int outNcfOp = 0;
				do{
					System.out.println("NETCONF operations:\n1. Get-capability\n2. Get-config\n3. Edit-config\n4. Previous Page");
					System.out.println("Please enter the operation number:");
					Scanner NcfOpSC = new Scanner(System.in);
					
					ncf_op = NcfOpSC.nextLine();
					switch(ncf_op){
						case "1":
							System.out.println("Get-capability");
							// The command runs against the id last accepted in option 2.
							String get_cap_cmm = "onos localhost netconf-get-cap " + ncf_dev_id;
							String output_cap_msg = executeCommand(get_cap_cmm);
							System.out.println(output_cap_msg);
							break;
							
						case "2":
							System.out.println("Get-config");
							String get_cfg_cmm = "onos localhost netconf-get-config " + ncf_dev_id;
							String output_cfg_msg = executeCommand(get_cfg_cmm);
							System.out.println(output_cfg_msg);
							break;
							
						case "3":
							System.out.println("Please enter the configuration file path: ex: /tmp/edit.xml");
							Scanner EditPathSC = new Scanner(System.in);
							filePath = EditPathSC.nextLine();
							// Passes the stored device id and the XML file path as separate
							// arguments to the rpc command.
							filePath_cmm = "onos localhost netconf-rpc-test " + ncf_dev_id+" "+filePath+"\n";
							upload_file_msg = executeCommand(filePath_cmm);
							System.out.println(upload_file_msg);
							break;
							
						// "4" and any other input return to the main menu
						default:
							System.out.println("Previous Page");
							outNcfOp = 1;
							break;
					}
				}while(outNcfOp == 0);
				break;
				
			case "4":
				System.out.println("\nNETCONF Application Help:\n"
						+ "1. Upload network configuration file to ONOS: \n"
						+ "2. Show ONOS Devices: \n"
						+ "3. NETCONF operations \n"
						+ "4. HELP \n"
						+ "5. Exit \n");
				break;
			
			case "5":
				System.out.println("Exit NETCONF command line application");
				outApp = 1;
				break;
				
			default:
				System.out.println("Not supported, please use help command.");
			}
		}while(outApp == 0);
	}
	
	public static String executeCommand(String command) {
		// Collects standard output line by line, adding "\n" after each line; standard error is
		// not read.
		StringBuffer output = new StringBuffer();
	    Process p;
	    try {
	        p = Runtime.getRuntime().exec(command);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        String line = "";
	        while ((line = reader.readLine())!= null) {output.append(line + "\n");}
	        // wait only after draining the output so a full pipe cannot block the process
	        p.waitFor();
	    }
	    catch (Exception e) {e.printStackTrace();}
	    // If exec or reading throws, the stack trace is printed and whatever was collected is
	    // returned, which is empty when the process never started.
	    return output.toString();
	}	
	
}
