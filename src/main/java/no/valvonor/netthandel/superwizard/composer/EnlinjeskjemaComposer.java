/*
 * Builds the pages of a single-line wiring diagram and draws them into editors. compose first
 * initialises the drawing engine, then builds a model, then renders it. Rendering has two passes.
 * paginerModell spreads the outlets of the model's one busbar over pages of 27 slots and links
 * each page to its neighbours. tegnModell then opens an editor per page and draws each outlet as a
 * chain of shapes joined by connect. Every shape is placed at the busbar slot that pagination
 * assigned, so both passes must count slots the same way.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.composer.model.AvgangDirekte;
import no.valvonor.netthandel.superwizard.composer.model.AvgangInntak;
import no.valvonor.netthandel.superwizard.composer.model.AvgangNormal;
import no.valvonor.netthandel.superwizard.composer.model.AvgangOverspenning;
import no.valvonor.netthandel.superwizard.composer.model.AvgangStyring;
import no.valvonor.netthandel.superwizard.composer.model.Diagram;
import no.valvonor.netthandel.superwizard.composer.model.EnlinjeskjemaComposerModel;
import no.valvonor.netthandel.superwizard.composer.model.GenerellLast;
import no.valvonor.netthandel.superwizard.composer.model.IAvgang;
import no.valvonor.netthandel.superwizard.composer.model.IStyring;
import no.valvonor.netthandel.superwizard.composer.model.Rekkeklemme;
import no.valvonor.netthandel.superwizard.composer.model.Skinne;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;

public class EnlinjeskjemaComposer extends EnlinjeskjemaComposerBase {
	/**
	 * This is the log4j logger
	 */
	private static final Logger logger = Logger.getLogger(EnlinjeskjemaComposer.class);

	/**
	 * Constructor
	 * 
	 * @param editor
	 * 			Editoren kompileringen gjøres fra og resultatet legges i.
	 */
	public EnlinjeskjemaComposer(FormEditorInput	editor)
	{
		super(editor);
	}
	
	/**
	 * Lager en ny enlinjeskjemaEditor og fyller den med data basert på
	 * editor og brukerens valg.
	 * 
	 * @param 		eListe 
	 * 				Liste med eksisterende editorer.
	 * @return		Liste med eksisterende editorer oppdatert med nye enlinjeskjemaEditoren.
	 * @throws 		java.lang.Exception 
	 * 				Generell exception.
	 */
	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart>	eListe) throws Exception
	{
		// The engine is initialised before the model is built. The returned list is whatever
		// rendering hands back after opprettDiagram has been called once per page.
		this.initializeTegnemotor();
		
		EnlinjeskjemaComposerModel model = this.lagModell();
				
		eListe = this.renderModell(model, eListe);
				
		return eListe;
	}

	
	/**
	 * Chooses a drawing helper by the component's single-line diagram id. It passes the first two
	 * references through getRef1 and getRef2 and the rest as stored. Each helper gets only the
	 * references its shape needs.
	 */
	private HaltrixShape settinnKomponent(	String							diagramid,
											Integer 						kursnr, 
											KomponentType 					komponent,
											TypeMateriell 					type
										 ) throws Exception
	{
		String signatur = "settinnKomponent(String,Integer,KomponentType,TypeMateriell) - ";

		String	eid = komponent.getEnLinjeDiagramID();
		String	ref1 = this.getRef1(komponent);
		String	ref2 = this.getRef2(komponent);
		String	ref3 = komponent.getReferansemerke3();
		String	ref4 = komponent.getReferansemerke4();
		String	ref5 = komponent.getReferansemerke5();
		
		// compareTo(...) == 0 is an exact, case-sensitive string match, so an id such as "lastbr"
		// falls through to the error branch.
		if (eid.compareTo("LastSkilleBr") == 0)
		{
			return this.insertLASTSKILLEBRYTER(diagramid, kursnr, ref1, ref2, ref3);
		}
		else if (eid.compareTo("LastBr") == 0)
		{
			return this.insertLASTBRYTER(diagramid, kursnr, ref1, ref2, ref3);
		}
		else if (eid.compareTo("EffBr") == 0)
		{
			return this.insertEFFEKTBRYTER(diagramid, kursnr, ref1, ref2, ref3);
		}
		else if (eid.compareTo("STYRING1") == 0)
		{
			return this.insertSTYRING(diagramid, kursnr, ref1, ref5);
		}
		else if (eid.compareTo("TRAFO") == 0)
		{
			return this.insertTRAFO(diagramid, kursnr, ref1, ref5);
		}
		else if (eid.compareTo("STIKK") == 0)
		{
			return this.insertSTIKK(diagramid, kursnr, ref1);
		}
		else if (eid.compareTo("Aut") == 0)
		{
			// Only the "Aut" branch uses the material type: the breaker is drawn as a main switch
			// when the type is HovedBryter. A null type gives false here.
			return this.insertAUTOMAT(diagramid, kursnr, ref1, ref2, ref3, ref4, 
					TypeMateriell.HovedBryter.equals(type));
		}
		else if (eid.compareTo("JFA") == 0)
		{
			return this.insertJORDFEILAUT(diagramid, kursnr, ref1, ref2, ref3, ref4);
		}
		else if (eid.compareTo("BRYTER") == 0)
		{
			return this.insertBRYTER(diagramid, kursnr, ref1, ref2, ref3);
		}
		else { // Ukjent
			// An unknown id is logged and thrown, which stops rendering of the whole document.
			String msg = signatur
				+ "Ukjent enlinjediagramid="+eid
				+ " for komponentid="+komponent.getKomponentID();
			
			logger.error(msg);
			
			throw new Exception(msg);
		}
			
	}

	/**
	 * Maps the two terminal material types to their two terminal shapes; any other type is logged
	 * and thrown.
	 */
	private HaltrixShape settinnRekkeklemmeKomponent(	String				diagramid,
														Integer				kursnr, 
														TypeMateriell 		type,
														String	ref1,
														String 	ref2
														 ) throws Exception
	{
		String signatur = "settinnRekkeklemmeKomponent(String,Integer,TypeMateriell,String,String) - ";

		if (type.equals(TypeMateriell.Rekkeklemme))
		{
			return this.insertREKKEKLEMME(diagramid, kursnr, ref1, ref2);
		}
		else if (type.equals(TypeMateriell.Rekkeklemme2))
		{
			return this.insertREKKEKLEMME2(diagramid, kursnr, ref1, ref2);
		}
		else
		{
			String msg = signatur
				+ "Systemfeil, ukjent materialtype.";
			
			logger.error(msg);
			
			throw new Exception(msg);
		}
	}

	
	private ArrayList<IEditorPart> renderModell(EnlinjeskjemaComposerModel	model, ArrayList<IEditorPart>	eListe) throws Exception
	{
		// The paginated model replaces the incoming one, and only the paginated model is drawn.
		model = this.paginerModell(model);

		eListe = this.tegnModell(model, eListe);
		
		return eListe;
		
	}
	
	/**
	 * Returns a new model with one Diagram per page. Outlets keep their order and each gets a
	 * busbar slot from 1 to 27 via setSkinneIndex. An empty outlet list yields a model with no
	 * pages.
	 */
	private EnlinjeskjemaComposerModel paginerModell(EnlinjeskjemaComposerModel	model) throws Exception
	{
		String signatur = "paginerModell(EnlinjeskjemaComposerModel) - ";

		// Anything other than exactly one diagram is rejected, since all outlets are read from
		// that diagram's busbar.
		if (model.getDiagramListe().size() != 1)
		{
			String msg = "Systemfeil, ukjent precondition. ";
			
			msg = msg + "Forventer at diagramlista skal inneholde ett diagram, ";
			msg = msg + "og kun ett.";

			logger.error(signatur + msg);

			throw new Exception(msg);
		}
		Diagram						diagram = model.getDiagramListe().get(0);
		Skinne						s = diagram.getSkinne();
		ArrayList<IAvgang> 	avgangListe = s.getAvgangListe();

		
		// A fresh model is filled rather than the input being changed in place, apart from the
		// slot numbers set on the shared outlet objects.
		EnlinjeskjemaComposerModel _model = new EnlinjeskjemaComposerModel();
		
		Integer 					sidenummer = 0;
		Diagram 					_diagram = null;
		
		// Starting at 27 makes the first increment reach 28, so the very first iteration opens
		// page 1. That is why _diagram is never null when an outlet is added.
		Integer 					avgangIndex = 27; // Begynner på nytt side
		
		//
		// Paginerer skinnen i henhold til forventet utseende og plassering av data på siden.
		// Så langt det er mulig, så brukes hele siden...
		//
		for (int index = 0; index<avgangListe.size(); index++)
		{
			avgangIndex++;
			
			// Reaching 28 resets the slot to 1 and opens a new page numbered one higher.
			if ((avgangIndex % 28) == 0) // Start på ny side...
			{
				avgangIndex = 1;
				sidenummer++;
				_diagram = _model.opprettDiagram();
				_diagram.setSidenummer(sidenummer);
			}
			
			IAvgang avgang = avgangListe.get(index);
			
			//
			// AvgangInntak
			//
			if (avgang instanceof AvgangInntak)
			{
				// The intake must be the first outlet on page 1, at slot 1. The extra increment
				// leaves slot 2 empty, so the next outlet starts at 3.
				if (avgangIndex != 1) throw new Exception("avgangIndex != 1");
				if (sidenummer != 1) throw new Exception("sidenummer != 1");
				avgang.setSkinneIndex(avgangIndex);
				_diagram.opprettAvgang(avgang);
				avgangIndex++;
			}
			
			//
			// AvgangOverspenning
			//
			else if (avgang instanceof AvgangOverspenning)
			{
				// Surge protection must follow the intake directly, at slot 3 on page 1. Slot 4 is
				// then left empty, so the next outlet lands on 5.
				if (avgangIndex != 3) throw new Exception("avgangIndex != 3");
				if (sidenummer != 1) throw new Exception("sidenummer != 1");
				avgang.setSkinneIndex(avgangIndex);
				_diagram.opprettAvgang(avgang);
				avgangIndex++;				
			}
			
			//
			// AvgangNormal
			//
			else if (avgang instanceof AvgangNormal)
			{
				AvgangNormal avgangNormal = (AvgangNormal) avgang;
				
				// When the outlet and its attached components do not fit, index is stepped back so
				// the same outlet is retried. Setting the slot to 27 forces a new page on the next
				// increment. Example: an outlet at slot 26 with 2 attached components gives 28 >
				// 27, so it moves to slot 1 of the next page.
				if (!this.sjekkPlass(avgangIndex, avgangNormal))
				{
					index--;
					avgangIndex = 27;
					
				}
				else
				{
					avgang.setSkinneIndex(avgangIndex);
					_diagram.opprettAvgang(avgang);
					// Attached components are drawn in the slots right after the outlet, so those
					// slots are reserved here. Example: an outlet at slot 5 with 2 attached
					// components takes 6 and 7, and the next outlet starts at 8.
					if (avgangNormal.getPaaheng() != null)
					{
						int i = avgangNormal.getPaaheng().getKomponent().size();
						avgangIndex = avgangIndex + i;
					}
				}
			}

			//
			// AvgangStyring
			//
			else if (avgang instanceof AvgangStyring)
			{
				AvgangStyring avgangStyring = (AvgangStyring) avgang;
				
				if (!this.sjekkPlass(avgangIndex, avgangStyring))
				{
					//
					// Ikke plass på siden, en ny side...
					// 
					index--;
					avgangIndex = 27;
				}
				else
				{
					//
					// medhv. avgangIndex blir satt til der eksisterende
					// avgangIndex økes med antall komponenter i avganget.
					//
					avgang.setSkinneIndex(avgangIndex);
					_diagram.opprettAvgang(avgang);
					int i = avgangStyring.getStyringList().size();
					// A control outlet takes one slot per control entry, counted from its own
					// slot. Example: at slot 10 with 3 entries the counter becomes 12, and the
					// next outlet starts at 13.
					avgangIndex = avgangIndex + (i-1);
				}
			}
			
			//
			// AvgangDirekte
			//
			else if (avgang instanceof AvgangDirekte)
			{
				// A direct outlet takes exactly one slot, so no space check is needed. The counter
				// is at most 27 here.
				avgang.setSkinneIndex(avgangIndex);
				_diagram.opprettAvgang(avgang);
			}
			else
			{
				String msg = "Ukjent type avgang.";
				
				throw new Exception(msg);
			}
		}
		
		// With the page count known, each page's busbar records the page it continues from and the
		// page it continues to. Page 1 has no previous page and the last page has no next, so a
		// single page gets null for both.
		Integer totaltAntallSider = _model.getDiagramListe().size();
		
		for (Diagram d : _model.getDiagramListe())
		{	
			d.setTotaltAntallSider(totaltAntallSider);
			
			Integer sidenr = d.getSidenummer();
			if (sidenr == 1)
			{
				//
				// Ingen referanse til forrige side...
				//
				d.getSkinne().setKommerfrasidenummer(null);
			}
			else
			{
				d.getSkinne().setKommerfrasidenummer(sidenr - 1);
			}
			
			if (sidenr.intValue() == totaltAntallSider.intValue())
			{
				d.getSkinne().setGaartilsidenummer(null);
			}
			else
			{
				d.getSkinne().setGaartilsidenummer(sidenr + 1);
			}
		}
		
		return _model;
	}
	
	/**
	 * Space test for an outlet plus its attached components, where null attachments count as none.
	 * Example: slot 20 with 7 attached components gives 27, which still fits; 8 would not.
	 */
	private boolean sjekkPlass(Integer avgangIndex, AvgangNormal avgang)
	{
		int antallPaaheng = 0;
		
		if (avgang.getPaaheng() != null){
			antallPaaheng = avgang.getPaaheng().getKomponent().size();
		}
		
		if ((avgangIndex + antallPaaheng) > 27){
			return false;
		}
		return true;
	}

	/**
	 * Space test for a control outlet, counting its full number of control entries. Example: slot
	 * 25 with 3 entries gives 28 > 27, so it goes to a new page.
	 */
	private boolean sjekkPlass(Integer avgangIndex, AvgangStyring avgang)
	{
		int antallPaaheng = 0;
		
		antallPaaheng = avgang.getStyringList().size();
		
		if ((avgangIndex + antallPaaheng) > 27){
			return false;
		}
		return true;
	}

	/**
	 * Draws every page in order: a new editor, the header, the info bar with page x of y, then the
	 * busbar and its outlets. Outlet shapes are connected to the busbar shape created for that
	 * page.
	 */
	private ArrayList<IEditorPart> tegnModell(EnlinjeskjemaComposerModel		model,
											  ArrayList<IEditorPart> 			eListe) throws Exception
	{
		for (Diagram diagram : model.getDiagramListe()){
	
			Integer sidenr = diagram.getSidenummer();
			Integer totaltAntallSider = diagram.getTotaltAntallSider();
			
			String diagramId = diagram.getDiagramid();
			
			eListe = this.opprettDiagram(diagramId, eListe);

			this.insertTOPPTEKST(diagramId);

			this.insertINFOBAR(diagramId, sidenr, totaltAntallSider);
			
			Skinne s = diagram.getSkinne();
			Integer fra = s.getKommerfrasidenummer();
			Integer til = s.getGaartilsidenummer();
			
			// The from and to page numbers set during pagination are drawn on the busbar, and null
			// leaves that side without a reference.
			HaltrixShape skinne = this.insertSAMLESKINNE(diagramId, fra, til);
			
			ArrayList<IAvgang> avgangListe = s.getAvgangListe();
			
			// An outlet of an unrecognised type is skipped here. Pagination has already rejected
			// such types, so none should reach this loop.
			for (IAvgang avgang : avgangListe){				
				//
				// AvgangInntak
				//
				if (avgang instanceof AvgangInntak)
				{
					this.tegnInntak(skinne, 
									diagramId, 
									(AvgangInntak) avgang);
				}
				//
				// Overspenningsvern
				//
				else if (avgang instanceof AvgangOverspenning)
				{
					AvgangOverspenning a = (AvgangOverspenning) avgang;
					this.tegnOverspenning(skinne,
										  diagramId, 
										  a);
				}
				//
				// Vern
				//
				else if (avgang instanceof AvgangNormal)
				{
					this.tegnNormal(skinne, 
								  diagramId, 
								  (AvgangNormal) avgang);
				}
				//
				// Styringsavgang
				//
				else if (avgang instanceof AvgangStyring)
				{
					AvgangStyring a = (AvgangStyring) avgang;
					this.tegnStyring(skinne,
									 diagramId, 
									 a);
				}
				//
				// Direkteavgang
				//
				else if (avgang instanceof AvgangDirekte)
				{
					AvgangDirekte a = (AvgangDirekte) avgang;
					this.tegnDirekteAvgang(skinne,
						 	  			   diagramId, 
						 	  			   a);
				}
			
			}
		}
		return eListe;
		
	}

	/**
	 * 
	 * Hvis boolean doPENSplitt er satt, må
	 * referansemerke taes med til PEN SPLITT.
	 * 
	 */
	private void tegnInntak(HaltrixShape 	skinne,
							String			diagramId,
							AvgangInntak a) throws Exception
	{
		// inntaksinfo must hold at least four entries, since indexes 0 to 3 are passed to the
		// intake shape.
		String[] 		inntaksinfo = a.getInntaksinfo();
		Boolean 		doPENSplitt = a.getDoPENSplitt();
		String			PENSplittRef1 = a.getPENSplittRef1();
		KomponentType 	hovedbryter = a.getHovedbryter();
		Boolean  		harKortsluttningsvern = a.getHarKortsluttningsvern();
		String	    	kortsluttningsvernRef1 = "";
		String       	kortsluttningsvernRef2 = "";
		Boolean 		harMaaler = a.getHarMaaler(); 
		Integer 		skinneIndex = a.getSkinneIndex();
		
		HaltrixShape s1 = null;
		HaltrixShape s2 = null;
		HaltrixShape s3 = null;
		HaltrixShape s4 = null;
		HaltrixShape s5 = null;

		//
		// S2: Hovedbryter
		//
		s2 = this.settinnKomponent(diagramId, 
						  		   skinneIndex, 
						  		   hovedbryter, 
						  		   TypeMateriell.HovedBryter);
		//
		// S1: Målere
		//
		if (harMaaler)
		{
			// With a meter, the busbar feeds the meter and the meter feeds the main switch;
			// without one, the busbar feeds the main switch directly.
			s1 = this.insertMAALER(diagramId, skinneIndex);	
			this.connect(skinne, 
						"OUT_" + skinneIndex, 
						s1, 
						"IN_1");
			this.connect(s1, 
						"OUT_1", 
						s2, 
						"IN_1");
		}
		else
		{
			this.connect(skinne, 
						"OUT_" + skinneIndex, 
						s2, 
						"IN_1");
		}
		
		//
		// S3: Inntak
		//
		s3 = this.insertINNTAK(diagramId, 
							   skinneIndex, 
							   inntaksinfo[0], 
							   inntaksinfo[1], 
							   inntaksinfo[2], 
							   inntaksinfo[3]);
		
		//
		// Inntaksvern (*PEN SPLITT*)
		//
		if (doPENSplitt)
		{
			s4 = this.insertPEN_SPLITT(diagramId, 
									   skinneIndex, 
									   PENSplittRef1);
			this.connect(s4, 
						"OUT_1", 
						s3, 
						"IN_1");
			// s3 is moved to the head of the protection chain so the next shape is connected in
			// front of it. With both options the result is: main switch, then short-circuit
			// protection, then PEN split, then intake.
			s3 = s4;
			
		}
		
		//
		// Inntaksvern (*KORTSLUTNINGSVERN*)
		//
		if (harKortsluttningsvern){
			// The short-circuit protection is drawn with the two empty references set above.
			s5 = this.insertKORTSLUTTNINGS_VERN(diagramId, 
												skinneIndex, 
												kortsluttningsvernRef1, 
												kortsluttningsvernRef2);
			this.connect(s5, 
						 "OUT_1", 
						 s3, 
						 "IN_1");
			s3 = s5;
		}

		// The main switch feeds whichever shape now heads the intake chain.
		this.connect(s2, 
					 "OUT_1", 
					 s3, 
					 "IN_1");
	}
	
	/**
	 * Draws the surge protection outlet as a straight chain from the busbar. The chain runs
	 * through an optional current protection and an optional earth-fault breaker, then the surge
	 * arrester, and ends at the earth connection. Example: with neither option the chain is
	 * busbar, surge arrester, earth.
	 */
	private void tegnOverspenning(HaltrixShape 	skinne,
								  String		diagramId,
								  AvgangOverspenning a) throws Exception
	{
		HaltrixShape s00 = null;
		HaltrixShape s0 = null;
		HaltrixShape s1= null;
		HaltrixShape s2 = null;
		
		KomponentType 	overspenningvern = a.getOverspenningvern();
		KomponentType	jordfeilbryter = a.getJordfeilbryter();
		KomponentType	stromvern = a.getStromvern();
		Integer			skinneIndex = a.getSkinneIndex();

		ArrayList<HaltrixShape> shapes = new ArrayList<HaltrixShape>();
		
		shapes.add(skinne);
		
		//
		// Inngående vern
		//
		if (stromvern != null)
		{
			String ref1 = this.getRef1(stromvern);
			String ref2 = stromvern.getReferansemerke2();
			String antPoler = this.getAntallPoler(stromvern); 
			
			// The current protection is drawn as an automatic breaker with the fixed "På" text and
			// the main-switch flag off.
			s00 = this.insertAUTOMAT(diagramId, 
									 skinneIndex, 
									 ref1, 
									 ref2, 
									 antPoler,
									 "P\u00e5",
									 false);
			shapes.add(s00);
		}
		
		//
		// Jordfeilbryter
		//
		if (jordfeilbryter != null)
		{
			String ref1 = this.getRef1(jordfeilbryter);
			String ref2 = jordfeilbryter.getReferansemerke2();
			String antPoler = this.getAntallPoler(jordfeilbryter);
			
			s0 = this.insertJORDFEILBRYTER(diagramId, 
										   2, 
										   skinneIndex, 
										   ref1, 
										   ref2, 
										   antPoler);
			shapes.add(s0);
		}
		

		//
		// Overspenningsvern
		//
		String ref1 = this.getRef1(overspenningvern); // Kun en parameter...
		s1 = this.insertOVERSPENNINGVERN(diagramId, 
										 skinneIndex, 
										 ref1);
		shapes.add(s1);		
		
		//
		// Jordtilkobling (siste element)
		//
		s2 = this.insertJORDING(diagramId, 
								skinneIndex);
		shapes.add(s2);

		//
		// Koble sammen det hele
		//
		for (int shapesIndex=0; shapesIndex<shapes.size()-1; shapesIndex++)
		{
			// Consecutive shapes are joined output to input. Only the first link starts at the
			// busbar, whose output is named after the outlet's slot; every later link uses OUT_1.
			HaltrixShape hs1 = shapes.get(shapesIndex);
			HaltrixShape hs2 = shapes.get(shapesIndex+1);
			
			if (shapesIndex == 0)
				this.connect(hs1, 
							 "OUT_" + skinneIndex, 
							 hs2, 
							 "IN_1");
			else
				this.connect(hs1, 
							 "OUT_1", 
							 hs2, 
							 "IN_1");
		}
	}
	
	/**
	 * Alle normale avganger har en vern (men kan ha kontaktor).
	 */
	private void tegnNormal(HaltrixShape 	skinne,
						 	String					diagramId,
						 	AvgangNormal a) throws Exception
	{
		// The chain is busbar, protection, then optional earth-fault breaker, switch, contactor
		// and terminal, and finally the general load. generellLast is dereferenced
		// unconditionally, so every normal outlet needs one.
		KomponentType 		vern = a.getVern();
		KomponentType 		kontaktor = a.getKontaktor();
		KomponenterType 	paaheng = a.getPaaheng();
		KomponentType 		jfb = a.getJfb();
		KomponentType 		bryter = a.getBryter();
		Rekkeklemme 		rekkeklemme = a.getRekkeklemme();
		GenerellLast 		generellLast = a.getGenerellLast();
		Integer				skinneIndex = a.getSkinneIndex();

		HaltrixShape s1 = null;
		HaltrixShape s2 = null;
		HaltrixShape s3 = null;
		HaltrixShape s4 = null;
		HaltrixShape s5 = null;
		HaltrixShape s7 = null;
		HaltrixShape s8 = null;
		
		ArrayList<HaltrixShape> shapes = new ArrayList<HaltrixShape>();
		
		shapes.add(skinne);
		
		//
		// s1: Vern
		//
		s1 = this.settinnKomponent(diagramId, 
				  		   skinneIndex, 
				  		   vern, 
				  		   TypeMateriell.Vern);
		shapes.add(s1);

		//
		// Jordfeilbryter
		//
		if (jfb!=null)
		{
			String ref1 = this.getRef1(jfb);
			String ref2 = jfb.getReferansemerke2();
			String antPolerStr = this.getAntallPoler(jfb);
			s7 = this.insertJORDFEILBRYTER(diagramId, 
									       2, 
									       skinneIndex, 
									       ref1, 
									       ref2, 
									       antPolerStr);
			shapes.add(s7);
		}
		
		//
		// Bryter
		//
		if (bryter!=null)
		{
			String ref1 = this.getRef1(bryter);
			String ref2 = bryter.getReferansemerke2();
			String antPolerStr = this.getAntallPoler(bryter);
			s8 = this.insertBRYTER(diagramId, 
								   skinneIndex, 
								   ref1, 
								   ref2, 
								   antPolerStr);
			shapes.add(s8);
		}
		
		//
		// s2: Kontaktor
		//
		if (kontaktor!=null)
		{
			// The contactor passes no material type, so if its id is "Aut" it is drawn without the
			// main-switch flag.
			s2 = this.settinnKomponent(diagramId, 
			  		   				   skinneIndex, 
			  		   				   kontaktor, 
			  		   				   null);
			shapes.add(s2);
		}

		//
		// s3: Rekkeklemme (hvis aktuelt)
		//
		if (rekkeklemme!=null)
		{
			// Terminal references are built as "-XX" plus ref1, and ref2 and ref3 joined with a
			// hyphen. Example: refs 1, 2 and 5 give "-XX1" and "2-5".
			String ref1 = "-XX" + rekkeklemme.getRef1();
			String ref2 = rekkeklemme.getRef2() + "-" + rekkeklemme.getRef3();
			s3 = this.settinnRekkeklemmeKomponent(diagramId, skinneIndex, TypeMateriell.Rekkeklemme, ref1, ref2);
			shapes.add(s3);
		}
		
		//
		// s4: Siste element
		//
		s4 = this.insertGENERELLAST(diagramId, 
								    skinneIndex, 
								    generellLast.getRef1(), 
								    generellLast.getRef2(), 
								    " " + generellLast.getRef3()+"kW", 
								    generellLast.getRef4(), 
								    generellLast.getRef5());
		// The general load closes the chain. Its third reference was passed with a leading space
		// and a "kW" suffix, so a value of 3 shows as " 3kW".
		shapes.add(s4);

		//
		// Koble sammen det hele
		//
		for (int shapesIndex=0; shapesIndex<shapes.size()-1; shapesIndex++)
		{
			// This linking loop works the same way as in tegnOverspenning: busbar output by slot
			// number first, then OUT_1 to IN_1.
			HaltrixShape hs1 = shapes.get(shapesIndex);
			HaltrixShape hs2 = shapes.get(shapesIndex+1);
			
			if (shapesIndex == 0)
				this.connect(hs1, 
							 "OUT_" + skinneIndex, 
							 hs2, 
							 "IN_1");
			else
				this.connect(hs1, 
							 "OUT_1", 
							 hs2, 
							 "IN_1");
		}
		
		//
		// Påhengte komponenter
		//
		if (paaheng!=null){
			// Each attached component goes in the next slot after the outlet, matching the slots
			// reserved during pagination. It is fed from the earth-fault breaker if one exists,
			// otherwise from the protection, bypassing any switch, contactor or terminal.
			int pIndex = 0;
			for (KomponentType k : paaheng.getKomponent())
			{
				HaltrixShape s;
				
				if (s7!=null)
				{
					s = s7;
				}
				else
				{
					s = s1;
				}
				
				pIndex++;
				s5 = this.settinnKomponent(diagramId, 
										   skinneIndex + pIndex, 
										   k, 
										   null);
				this.connect(s, 
							 "OUT_1", 
							 s5, 
							 "IN_1");
			}
		}
	}
	
	/**
	 * Draws a control outlet as one main protection fed from the busbar. That protection feeds
	 * each control component, and each component may continue to a terminal and a general load.
	 */
	private void tegnStyring(HaltrixShape 	skinne,
						 	 String diagramId,
						 	 AvgangStyring a) throws Exception
	{
		KomponentType 		vern = a.getVern();
		List<IStyring> 		styringList = a.getStyringList();
		Integer				skinneIndex = a.getSkinneIndex();

		HaltrixShape s1 = null;
		HaltrixShape s2 = null;
		HaltrixShape s3 = null;
		HaltrixShape s4 = null;

		//
		// s1: Vern (hoved)
		// 
		s1 = this.settinnKomponent(diagramId, 
		   					       skinneIndex, 
		   					       vern, 
		   					       TypeMateriell.Vern);
		this.connect(skinne, 
					 "OUT_" + skinneIndex, 
					 s1, 
					 "IN_1");
		
		//
		// Styrekomponenter og tilhørende elementer...
		//
		for (IStyring styring : styringList){
			//
			// s2: Styrekomponenter
			//
			s2 = null;
			// Shapes are cleared for each entry so that a terminal from an earlier entry is never
			// linked to a later load.
			s3 = null;
			s4 = null;
			
			// Each entry's slot is the outlet's slot plus its own offset. Pagination reserves one
			// slot per entry counted from the outlet's slot.
			int pIndex = styring.getSkinneIndex_offset();
			
			KomponentType 	sk = styring.getStyringKomponent();
			Rekkeklemme		rk = styring.getRekkeklemme();
			GenerellLast	gl = styring.getGenerellLast();
			
			s2 = this.settinnKomponent(diagramId, 
									   skinneIndex + pIndex, 
									   sk, 
									   null);
			this.connect(s1, 
						 "OUT_1", 
						 s2, 
						 "IN_1");
			
			//
			// s3: Rekkeklemme
			//
			if (rk != null)
			{
				String ref1 = "-XX" + rk.getRef1();
				String ref2 = rk.getRef2() + "-" + rk.getRef3();
				
				s3 = this.settinnRekkeklemmeKomponent(diagramId, 
										skinneIndex + pIndex, 
										TypeMateriell.Rekkeklemme, 
										ref1, 
										ref2);
				this.connect(s2, 
							 "OUT_1", 
							 s3, 
							 "IN_1");
			}
			
			//
			// s4: Siste element
			//
			if (gl != null)
			{
				s4 = this.insertGENERELLAST(diagramId, 
								    skinneIndex + pIndex, 
								    gl.getRef1(), 
								    gl.getRef2(), 
								    gl.getRef3(), 
								    gl.getRef4(), 
								    gl.getRef5());
				
				// The load hangs off the terminal when there is one, otherwise directly off the
				// control component. Unlike a normal outlet, its third reference gets no kW
				// suffix.
				if (s3!=null)
				{
					this.connect(s3, 
								"OUT_" + "1", 
								s4, 
								"IN_" + "1");
				}
				else
				{
					this.connect(s2, 
								 "OUT_" + "1", 
								 s4, 
								 "IN_" + "1");
				}
			}
		}
	}
	
	/**
	 * A direct outlet is a single Rekkeklemme2 terminal connected straight to the busbar output
	 * for its slot.
	 */
	private void tegnDirekteAvgang(HaltrixShape 	skinne,
								   String			diagramId,
								   AvgangDirekte a) throws Exception
	{
		Integer skinneIndex = a.getSkinneIndex();

		HaltrixShape s1 = null;

		String ref1 = a.getRef1();
		String ref2 = a.getRef2();
		
		// The outlet's two references are passed to the terminal unchanged, with no "-XX" prefix
		// or hyphen joining.
		s1 = this.settinnRekkeklemmeKomponent(diagramId, 
										skinneIndex, 
										TypeMateriell.Rekkeklemme2, 
										ref1, 
										ref2);
		this.connect(skinne, 
					"OUT_" + skinneIndex, 
					s1, 
					"IN_1");

	}
}
